/*
 * Checks two custom text views with real text measurement. On a narrow screen the low-pressure
 * notice tip wraps by inserting newlines, and SingleLineZoomTextView shrinks its text size until
 * one line fits.
 */
package com.evdezo.tirepressuredetectioncar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics make measureText return real widths, which both width checks need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextViewsTest extends AppTest {

    @Test
    @Config(qualifiers = "w200dp")
    public void noticeTipBreaksWhereACharacterWouldOverflow() {
        launch();
        broadcast("WenXinTishiDialog", null);
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView tip = notice.findViewById(R.id.tv_dialog2tip);
        idle();
        String text = tip.getText().toString();
        assertTrue(text.contains("\n"));
        assertEquals(app.getString(R.string.LowPressureNotice), text.replace("\n", ""));
        float width = tip.getWidth() - tip.getPaddingLeft() - tip.getPaddingRight();
        for (String line : text.split("\n")) {
            assertTrue(line, tip.getPaint().measureText(line) <= width);
        }
    }

    @Test
    public void singleLineZoomShrinksTheTextUntilItFits() {
        SingleLineZoomTextView view = new SingleLineZoomTextView(app, Robolectric.buildAttributeSet().build());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        view.setText("Sensor disconnected");
        // Half the text's width at 40px forces a shrink. Setting 40px again with the one-letter
        // "S" leaves the size at 40.
        int width = (int) (view.getPaint().measureText("Sensor disconnected") / 2);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 100);
        assertTrue(view.getTextSize() < 40);
        assertTrue(view.getPaint().measureText("Sensor disconnected") <= width);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        view.setText("S");
        assertEquals(40f, view.getTextSize(), 0f);
    }
}
