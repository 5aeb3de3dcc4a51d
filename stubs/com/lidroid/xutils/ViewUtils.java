// Stand-in for xUtils 2, written for this project: injects views and click handlers into an Activity.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Fills @ViewInject fields and binds @OnClick / @OnItemClick methods, walking the
     * activity's class and its superclasses up to (not including) the framework classes.
     * Views that are not found are skipped.
     */
    public static void inject(Activity activity) {
        for (Class<?> clazz = activity.getClass(); isAppClass(clazz); clazz = clazz.getSuperclass()) {
            injectFields(activity, clazz);
            injectMethods(activity, clazz);
        }
    }

    private static boolean isAppClass(Class<?> clazz) {
        return clazz != null && clazz != Activity.class && !clazz.getName().startsWith("android.");
    }

    private static void injectFields(Activity activity, Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = activity.findViewById(inject.value());
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(activity, view);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new RuntimeException("Cannot inject view into " + clazz.getName() + "." + field.getName(), e);
            }
        }
    }

    private static void injectMethods(final Activity activity, Class<?> clazz) {
        for (final Method method : clazz.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick != null) {
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = activity.findViewById(id);
                    if (view == null) {
                        continue;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invoke(method, activity, v);
                        }
                    });
                }
            }
            OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
            if (onItemClick != null) {
                method.setAccessible(true);
                for (int id : onItemClick.value()) {
                    View view = activity.findViewById(id);
                    if (!(view instanceof AdapterView)) {
                        continue;
                    }
                    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
                            invoke(method, activity, parent, v, position, rowId);
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Method method, Object target, Object... args) {
        try {
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot call " + method, e);
        }
    }
}
