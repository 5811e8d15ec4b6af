/*
 * Checks three kinds of input rules under Robolectric: NumberToCN turning amounts into Chinese
 * capital money text, MyEditTextUtils filters on EditText fields, and the BusinessUtils limit
 * checks on discount points and price markups. MyEditTextUtils is tested for two-decimal amounts,
 * a length cap with a live counter, and a clear button. Each test walks a table of rows, and the
 * row's input string is also the assertion message, so a failing row names itself.
 */
package com.obdator.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.common.utils.MyEditTextUtils;
import com.obdator.common.utils.NumberToCN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void numberToCapitalMoney() {
        // Each row pairs an amount with its capital text. The rows cover zero, a fraction only,
        // zeros inside a group and whole 万 or 亿 units. For example, "100.05" gives "壹佰元零伍分"
        // because the empty 角 position becomes 零. A trailing dot, as in "25800.", still counts as
        // a whole amount.
        String[][] cases = {{"0", "零元整"}, {"0.05", "伍分"}, {"10.5", "壹拾元伍角"}, {"100.05", "壹佰元零伍分"},
                {"1005.5", "壹仟零伍元伍角"}, {"100000", "壹拾万元整"}, {"1001000", "壹佰万零壹仟元整"},
                {"1010000", "壹佰零壹万元整"}, {"100000005", "壹亿零伍元整"}, {"300000000", "叁亿元整"}, {"25800.", "贰万伍仟捌佰元整"}};
        for (String[] c : cases)
            assertEquals(c[0], c[1], NumberToCN.number2CNMontrayUnit(c[0]));
    }

    @Test
    public void editTextLimits() {
        BaseScreenTest.Screen activity = Robolectric.buildActivity(BaseScreenTest.Screen.class).setup().get();
        EditText amount = new EditText(activity);
        MyEditTextUtils.setTwoDecimal(activity, amount, null);
        // typed key by key -> text
        String[][] cases = {{".", ""}, {".5", "5"}, {"05", "0"}, {"0.5", "0.5"}, {"1..", "1."}, {"1.5.", "1.5"}, {"3.141", "3.14"}, {"200", "200"}};
        for (String[] c : cases) {
            // The field is emptied before each row so that no row depends on the text left by the
            // row before it.
            amount.setText("");
            for (char ch : c[0].toCharArray())
                amount.append(String.valueOf(ch));
            assertEquals(c[0], c[1], amount.getText().toString());
        }

        EditText note = new EditText(activity);
        TextView count = new TextView(activity);
        // With a cap of 5 the counter starts at "0/5". Setting seven characters keeps only the
        // first five, and the counter then reads "5/5".
        MyEditTextUtils.setCount(note, count, 5);
        assertEquals("0/5", count.getText().toString());
        note.setText("abcdefg");
        assertEquals("abcde", note.getText().toString());
        assertEquals("5/5", count.getText().toString());

        View clear = new View(activity);
        MyEditTextUtils.setClearView(note, clear);
        // The clear view is shown because the note already holds text when it is attached. A click
        // empties the note, and the now-empty text hides the view.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", note.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void discountLimitsRejectTextThatIsNoNumber() {
        BaseScreenTest.Screen activity = Robolectric.buildActivity(BaseScreenTest.Screen.class).setup().get();
        EditText et = new EditText(activity);
        // typed text -> rejected, text left
        String[][] points = {{"505", "true", "50"}, {"45", "false", "45"}, {"1.5.", "true", "1.5."}, {".", "true", "."}};
        for (String[] c : points) {
            et.setText(c[0]);
            assertEquals(c[0], c[1], "" + BusinessUtils.isNoRightPricePointChange(activity, et, c[0], 1));
            assertEquals(c[0], c[2], et.getText().toString());
        }
        // Only the latest toast is read, so the malformed rows after "505" must not raise a
        // different toast.
        assertEquals("优惠点数不能大于50点", ShadowToast.getTextOfLatestToast());
        // Here the guide price is 53.39. "60" exceeds it, returns true, and is cut to "6", while
        // "12.5" is within range and passes.
        String[][] amounts = {{"60", "true", "6"}, {"12.5", "false", "12.5"}, {"1.5.", "true", "1.5."}, {"-", "true", "-"}};
        for (String[] c : amounts) {
            et.setText(c[0]);
            assertEquals(c[0], c[1], "" + BusinessUtils.isNoRightPriceMonChange(activity, et, c[0], 53.39, 2));
            assertEquals(c[0], c[2], et.getText().toString());
        }
        assertEquals("加价万数不能大于指导价", ShadowToast.getTextOfLatestToast());
    }
}
