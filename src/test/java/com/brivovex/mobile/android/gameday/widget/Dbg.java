package com.brivovex.mobile.android.gameday.widget;

public class Dbg {
    public static void print(android.view.View view, String indent) {
        String text = view instanceof android.widget.TextView ? " '" + ((android.widget.TextView) view).getText() + "'" : "";
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + " vis=" + view.getVisibility() + text);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                print(((android.view.ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
