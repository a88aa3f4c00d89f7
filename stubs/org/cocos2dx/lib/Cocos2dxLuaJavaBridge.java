// Stand-in for the game engine's Lua bridge: there is no engine or Lua here, so each call is
// printed on one line and kept in order, for a run or a test to read what Lua heard.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    public static final List<String> calls = new ArrayList<String>();

    /**
     * Runs no Lua, unlike cocos2d-x, and always returns 0.
     */
    public static int callLuaGlobalFunctionWithString(String name, String value) {
        String call = name + "(" + value + ")";
        System.out.println("lua " + call);
        calls.add(call);
        return 0;
    }
}
