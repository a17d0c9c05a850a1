// Stand-in for the device's renderer (OpenGL ES 2.0): see README, "Stand-ins".
// Draws nothing; shaders compile and link, every object gets a fresh name, every other call answers zero.
package device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public final class NullGL20 implements InvocationHandler {
    private int names;

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, new NullGL20());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.startsWith("glCreate") || name.startsWith("glGen") && method.getReturnType() == int.class) {
            return ++names;
        }
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int query = (Integer) args[1];
            ((IntBuffer) args[2]).put(0, query == GL20.GL_COMPILE_STATUS || query == GL20.GL_LINK_STATUS ? 1 : 0);
        }
        return zero(method.getReturnType());
    }

    // the zero of a return type: 0, false, or null for objects and void
    static Object zero(Class<?> type) {
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
