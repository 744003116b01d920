/*
 * Reads the whole body as a string and turns it into T. The class of T comes from the subclass's
 * declared type argument; any class other than String is handed to the supplied serializator.
 */
package com.ralveno.common.okhttp.callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class GenericsCallback<T> extends Callback<T> {
    IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator genericsSerializator) {
         mGenericsSerializator=genericsSerializator;

    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException
    {
        String string = response.body().string();
        Type type = getClass().getGenericSuperclass();
        // This needs a direct subclass that names a plain class, such as an anonymous
        // GenericsCallback<User>. A raw subclass or a generic argument like List<User> makes these
        // casts throw. When T is String, the serializator is not used.
        Class<?> clazz = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];

        if (clazz == String.class)
        {
            return (T) string;
        }

        return (T) mGenericsSerializator.transform(string, clazz);
    }
}
