#!/usr/bin/env bash
# Starts the app under Robolectric with the stand-in server and plays the game's calls given as
# arguments ("name:message", or the flags --hot-update, --server-version=V, --route=cateId:type).
cd "$(dirname "$0")"
calls=$(IFS='|'; echo "$*")
exec mvn -q test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false -Dcalls="$calls"
