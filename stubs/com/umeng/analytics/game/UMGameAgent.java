// Stand-in for the Umeng game analytics SDK's UMGameAgent (AAR only): each call is printed to the log.
package com.umeng.analytics.game;

import android.util.Log;

public class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    public static void pay(double money, double coin, int source) {
        Log.i(TAG, "pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        Log.i(TAG, "pay " + money + " " + item + " " + number + " " + price + " " + source);
    }

    public static void bonus(double coin, int source) {
        Log.i(TAG, "bonus " + coin + " " + source);
    }

    public static void bonus(String item, int number, double price, int source) {
        Log.i(TAG, "bonus " + item + " " + number + " " + price + " " + source);
    }

    public static void buy(String item, int number, double price) {
        Log.i(TAG, "buy " + item + " " + number + " " + price);
    }

    public static void use(String item, int number, double price) {
        Log.i(TAG, "use " + item + " " + number + " " + price);
    }

    public static void startLevel(String level) {
        Log.i(TAG, "startLevel " + level);
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finishLevel " + level);
    }

    public static void failLevel(String level) {
        Log.i(TAG, "failLevel " + level);
    }

    public static void setPlayerLevel(int level) {
        Log.i(TAG, "setPlayerLevel " + level);
    }
}
