/*
 * Declares only abstract members and adds no behaviour to Activity, so subclasses supply
 * everything.
 */
package com.game.core;

import android.app.Activity;

/**
 * The game's base activity: each channel build extends it with its own login and package id.
 */
public abstract class GameActivity extends Activity {

    public abstract void login();

    public abstract int getGame_pkg();
}
