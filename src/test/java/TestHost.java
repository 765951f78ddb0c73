/*
 * install swaps the emulator's bridge and device for dynamic proxies whose calls all go to answer.
 * It gives them a new store manager and sets a 240 by 320 screen, so each test starts with no
 * saved settings. Interfaces returned by a proxy are proxies too, so chains of calls resolve
 * without a real device. Recorder is handed to drawing code in place of a device Graphics and
 * queried afterwards with last.
 */
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.util.MemoryRecordStoreManager;

// Test helper: the host's record stores in memory, a device whose fonts are 6 pixels a character,
// and a Graphics that records what is drawn.
final class TestHost {

    static MemoryRecordStoreManager stores;

    static void install() {
        stores = new MemoryRecordStoreManager();
        MIDletBridge.setMicroEmulator((MicroEmulator) stub(MicroEmulator.class));
        DeviceFactory.setDevice((Device) stub(Device.class));
        GameCanvas.screenWidth = 240;
        GameCanvas.screenHeight = 320;
        GameCanvas.clearScreen();
    }

    /**
     * Proxy accepts only interfaces, so type must be one.
     */
    static Object stub(Class type) {
        return Proxy.newProxyInstance(TestHost.class.getClassLoader(), new Class[]{type}, (proxy, method, args) -> answer(method, args));
    }

    private static Object answer(Method method, Object[] args) {
        if (method == null) {
            return null;
        }
        Class type = method.getReturnType();
        if (method.getName().equals("getRecordStoreManager")) {
            return stores;
        } else if (method.getName().equals("stringWidth")) {
            // The string is the second argument; "Play" measures 24.
            return ((String) args[1]).length() * 6;
        }
        // Every other call gets false, 0, a nested stub for an interface type, or else null.
        return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : type.isInterface() ? stub(type) : null;
    }

    static final class Recorder extends Graphics {

        final List<String> calls = new ArrayList<>();
        int stringX;
        int tx;
        int ty;

        public void fillRect(int x, int y, int w, int h) {
            calls.add("fillRect " + x + " " + y + " " + w + " " + h);
        }

        public void drawRegion(Image image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
            calls.add("drawRegion " + sx + " " + sy + " " + w + " " + h + " " + transform + " " + x + " " + y + " " + anchor);
        }

        public void drawString(String text, int x, int y, int anchor) {
            calls.add("drawString " + text);
            stringX = x;
        }

        public void setClip(int x, int y, int w, int h) {
            calls.add("setClip " + x + " " + y + " " + w + " " + h);
        }

        /**
         * Translation accumulates, so getTranslateX returns the sum of all calls.
         */
        public void translate(int x, int y) {
            tx += x;
            ty += y;
        }

        public int getTranslateX() {
            return tx;
        }

        public int getTranslateY() {
            return ty;
        }

        /**
         * The newest match wins. It returns the arguments after the prefix and its space, for
         * example "2 4 6 8" from "fillRect 2 4 6 8", or null if that call was never recorded.
         */
        String last(String prefix) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).startsWith(prefix)) {
                    return calls.get(i).substring(prefix.length() + 1);
                }
            }
            return null;
        }
    }
}
