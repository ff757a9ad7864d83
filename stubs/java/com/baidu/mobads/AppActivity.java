// Stand-in for Baidu's mobile ads AppActivity (the ad landing page): not served by a registry; only the landing page's colour theme, which no page ever uses since no ad is served.
package com.baidu.mobads;

public class AppActivity {

    private static ActionBarColorTheme actionBarColorTheme;

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
        actionBarColorTheme = theme;
    }

    public static class ActionBarColorTheme {

        public static final ActionBarColorTheme ACTION_BAR_WHITE_THEME = new ActionBarColorTheme();

        private ActionBarColorTheme() {
        }
    }
}
