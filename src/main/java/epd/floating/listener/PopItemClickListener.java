package epd.floating.listener;

import android.view.View;

import epd.floating.bean.FloatItemBean;

/**
 * Told which menu item was tapped, with the menu's window root.
 */
public interface PopItemClickListener {
    void itemClicked(FloatItemBean floatItemBean, View layout);
}
