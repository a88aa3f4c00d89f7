/*
 * One static entry point from Java into Lua; it drops the bridge's int result, so callers never
 * learn whether Lua handled the call.
 */
package com.game.core;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class GameHelper {

    /**
     * Calls the game's global Lua function name with code and value joined by '#', so
     * ("sdkBackLogin", 1, "542") gives sdkBackLogin("1#542").
     */
    public static void callLuaFunction(String name, int code, String value) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(name, code + "#" + value);
    }
}
