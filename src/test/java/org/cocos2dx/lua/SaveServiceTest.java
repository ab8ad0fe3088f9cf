/*
 * Starts SaveService from the Intent AppActivity issued and broadcasts a save request. It then
 * checks that the SystemSave preferences hold, under the key given in t2, the Base64 of the RC4
 * cipher of t3 keyed by t1.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveServiceTest {

    @Test
    public void broadcastSavesTheRc4CipherOfThePassword() {
        AppActivity app = Game.launch().get();
        Intent started = shadowOf(app).getNextStartedService();
        // The service is created and started before the broadcast, since it is what answers that
        // broadcast.
        Robolectric.buildService(SaveService.class, started).create().startCommand(0, 1);

        app.sendBroadcast(new Intent("com.soldevia.BWEMobile.SaveService")
                .putExtra("t1", "Key").putExtra("t2", "player").putExtra("t3", "Plaintext"));
        // Idling the main looper delivers the broadcast, so the write is done before the read.
        shadowOf(Looper.getMainLooper()).idle();

        // RC4 test vector: key "Key", plaintext "Plaintext" gives BBF316E8D940AF0AD3.
        byte[] cipher = {(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3};
        String saved = app.getSharedPreferences("SystemSave", Context.MODE_PRIVATE).getString("player", null);
        // Base64.DEFAULT ends the text with a newline, so the saved string must carry it too.
        assertEquals(Base64.encodeToString(cipher, Base64.DEFAULT), saved);
    }
}
