/*
 * Checks the Alipay path end to end under Robolectric: the app is launched, sdkManager.alipay is
 * called, and the Toast shown afterwards is compared with the status the PayTask stub was told to
 * answer. It also checks PayResult's parsing of complete and partial replies.
 */
package com.soldevia.BWEMobile.sdk.anysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Game;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    /**
     * Resets the stub's static answer, which would otherwise carry into later tests in the same
     * process.
     */
    @After
    public void unpaidAgain() {
        PayTask.answerForTests(null);
    }

    /** Pays through the app and waits for the pay thread's Toast. */
    private static String pay() throws Exception {
        ShadowToast.reset();
        AppActivity.sdkManager.alipay("partner=\"1\"&out_trade_no=\"A1\"&total_fee=\"6\"");
        // Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper each time so that
        // a Toast posted from the pay thread gets shown.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void payToastFollowsAlipaysStatus() throws Exception {
        Game.launch();
        // No answer is set yet, so the stub's unpaid 6001 reply must give the failure Toast.
        assertEquals("支付失败", pay());
        PayTask.answerForTests("resultStatus={9000};result={partner=\"1\"&success=\"true\"};memo={}");
        assertEquals("支付成功", pay());
        PayTask.answerForTests("resultStatus={8000};result={};memo={processing}");
        assertEquals("支付结果确认中", pay());
    }

    @Test
    public void payResultReadsEachPart() {
        PayResult full = new PayResult("resultStatus={9000};result={{\"response\":{\"code\":\"10000\"}}};memo={ok}");
        assertEquals("9000", full.getResultStatus());
        assertEquals("{\"response\":{\"code\":\"10000\"}}", full.getResult());
        PayResult partial = new PayResult("memo={x};resultStatus={4000}");
        assertEquals("4000", partial.getResultStatus());
        assertNull(partial.getResult());
    }
}
