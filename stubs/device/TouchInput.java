// Stand-in for the device's touchscreen and keys: see README, "Stand-ins".
// Keeps the input processor the game sets, so that a test can send it touches and keys.
package device;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

public class TouchInput implements Input {
    private InputProcessor processor;

    @Override
    public float getAccelerometerX() {
        return 0;
    }

    @Override
    public float getAccelerometerY() {
        return 0;
    }

    @Override
    public float getAccelerometerZ() {
        return 0;
    }

    @Override
    public float getGyroscopeX() {
        return 0;
    }

    @Override
    public float getGyroscopeY() {
        return 0;
    }

    @Override
    public float getGyroscopeZ() {
        return 0;
    }

    @Override
    public int getMaxPointers() {
        return 0;
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getX(int a0) {
        return 0;
    }

    @Override
    public int getDeltaX() {
        return 0;
    }

    @Override
    public int getDeltaX(int a0) {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public int getY(int a0) {
        return 0;
    }

    @Override
    public int getDeltaY() {
        return 0;
    }

    @Override
    public int getDeltaY(int a0) {
        return 0;
    }

    @Override
    public boolean isTouched() {
        return false;
    }

    @Override
    public boolean justTouched() {
        return false;
    }

    @Override
    public boolean isTouched(int a0) {
        return false;
    }

    @Override
    public float getPressure() {
        return 0;
    }

    @Override
    public float getPressure(int a0) {
        return 0;
    }

    @Override
    public boolean isButtonPressed(int a0) {
        return false;
    }

    @Override
    public boolean isButtonJustPressed(int a0) {
        return false;
    }

    @Override
    public boolean isKeyPressed(int a0) {
        return false;
    }

    @Override
    public boolean isKeyJustPressed(int a0) {
        return false;
    }

    @Override
    public void getTextInput(Input.TextInputListener a0, String a1, String a2, String a3) {}

    @Override
    public void getTextInput(Input.TextInputListener a0, String a1, String a2, String a3, Input.OnscreenKeyboardType a4) {}

    @Override
    public void setOnscreenKeyboardVisible(boolean a0) {}

    @Override
    public void setOnscreenKeyboardVisible(boolean a0, Input.OnscreenKeyboardType a1) {}

    @Override
    public void vibrate(int a0) {}

    @Override
    public void vibrate(int a0, boolean a1) {}

    @Override
    public void vibrate(int a0, int a1, boolean a2) {}

    @Override
    public void vibrate(Input.VibrationType a0) {}

    @Override
    public float getAzimuth() {
        return 0;
    }

    @Override
    public float getPitch() {
        return 0;
    }

    @Override
    public float getRoll() {
        return 0;
    }

    @Override
    public void getRotationMatrix(float[] a0) {}

    @Override
    public long getCurrentEventTime() {
        return 0;
    }

    @Override
    public void setCatchBackKey(boolean a0) {}

    @Override
    public boolean isCatchBackKey() {
        return false;
    }

    @Override
    public void setCatchMenuKey(boolean a0) {}

    @Override
    public boolean isCatchMenuKey() {
        return false;
    }

    @Override
    public void setCatchKey(int a0, boolean a1) {}

    @Override
    public boolean isCatchKey(int a0) {
        return false;
    }

    @Override
    public void setInputProcessor(InputProcessor a0) {
        processor = a0;
    }

    @Override
    public InputProcessor getInputProcessor() {
        return processor;
    }

    @Override
    public boolean isPeripheralAvailable(Input.Peripheral a0) {
        return false;
    }

    @Override
    public int getRotation() {
        return 0;
    }

    @Override
    public Input.Orientation getNativeOrientation() {
        return Orientation.Portrait;
    }

    @Override
    public void setCursorCatched(boolean a0) {}

    @Override
    public boolean isCursorCatched() {
        return false;
    }

    @Override
    public void setCursorPosition(int a0, int a1) {}

}
