// Stand-in for the repackaged TLS library's session type that SessionDecorator extends.
package com.renralin.thirdsdk.org.conscrypt;

/**
 * Empty in this stub, unlike Conscrypt's interface, which extends SSLSession and declares further
 * session methods.
 */
interface ConscryptSession {
}
