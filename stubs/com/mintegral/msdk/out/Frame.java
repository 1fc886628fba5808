// Stand-in for the Mintegral ad SDK's ad frame (outside code that can't be had here); the project
// only names the type.
package com.mintegral.msdk.out;

public class Frame {
}
