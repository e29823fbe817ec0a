package com.torletia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torletia.starET.R;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/**
 * Does the host's part for the tests and the start program: starts the stand-ins on this machine and
 * hands paho's MqttService to the app's bindService calls (Robolectric binds no service by itself);
 * the tests' hosts run the main looper and tap the home screen's tools through it.
 */
public class Host {
    public static StandIns start() throws Exception {
        StandIns standIns = StandIns.start();
        bindMqttService(RuntimeEnvironment.getApplication());
        return standIns;
    }

    public static void bindMqttService(Application app) {
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper run (its clock going on with the wall clock) while the app's threads and
     * the stand-ins work, until the condition holds; fails after timeoutMs.
     */
    public static void await(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the tool of that name in the home screen's tool grid (once the grid shows it). */
    public static void tapTool(Activity home, String name) {
        RecyclerView grid = home.findViewById(R.id.app_rv);
        final int[] found = {-1};
        await("the tool " + name, 20000, () -> (found[0] = position(grid, name)) >= 0);
        item(grid, found[0]).performClick();
        idle();
    }

    private static int position(RecyclerView grid, String name) {
        if (grid.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (name.equals(((TextView) item(grid, i).findViewById(R.id.app_name_tv)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The view the list's adapter makes for that position. */
    public static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A camera preview frame (NV21) that shows the QR code of the text, black on white. */
    public static byte[] qrFrame(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        return frame;
    }

    /** The first WebView in the view's tree, or null. */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
