// Stand-in for the device's touchscreen and keys: see README, "Stand-ins".
// Keeps the input processor the game sets, so that a test can send it touches and keys; every other call answers zero.
package device;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class TouchInput implements InvocationHandler {
    private InputProcessor processor;

    public static Input create() {
        return (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class}, new TouchInput());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("setInputProcessor")) {
            processor = (InputProcessor) args[0];
        }
        return method.getName().equals("getInputProcessor") ? processor : NullGL20.zero(method.getReturnType());
    }
}
