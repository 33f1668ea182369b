/*
 * Hands out one model per class for an editor. Settings models (ImglySettings subclasses) come
 * from the settings list, so they are the instances that list holds and parcels. Other state
 * models are made here by reflection on first request and cached for the life of this handler.
 * getSettingsModel, getModel and get are aliases that all go through getStateModel, so each
 * returns the same instance. createLayer builds a layer by matching a one-argument constructor to
 * the asset's type.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.ui.activity.EditorActivity;

/**
 * The models of one editor: the settings models of its settings list, and state models made on
 * first use (through a constructor taking the StateHandler, or a no-arg one).
 */
public class StateHandler {
    private final EditorActivity activity;
    private final SettingsList settingsList;
    private final Map<Class<?>, Object> stateModels = new HashMap<>();

    public StateHandler(EditorActivity activity, SettingsList settingsList) {
        this.activity = activity;
        this.settingsList = settingsList;
    }

    public EditorActivity getActivity() {
        return activity;
    }

    public SettingsList getSettingsList() {
        return settingsList;
    }

    @SuppressWarnings("unchecked")
    public <T> T getStateModel(Class<T> modelClass) {
        // ImglySettings types bypass this handler's own cache, so every route returns the settings
        // list's instance.
        if (ImglySettings.class.isAssignableFrom(modelClass)) {
            return (T) settingsList.getSettingsModel((Class<? extends ImglySettings>) modelClass);
        }
        Object model = stateModels.get(modelClass);
        if (model == null) {
            try {
                // Only public constructors count: one taking the StateHandler is tried first and a
                // no-arg one is the fallback. If neither exists, the second NoSuchMethodException
                // reaches the outer catch and becomes an IllegalArgumentException.
                try {
                    model = modelClass.getConstructor(StateHandler.class).newInstance(this);
                } catch (NoSuchMethodException e) {
                    model = modelClass.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Can't create " + modelClass, e);
            }
            stateModels.put(modelClass, model);
        }
        return (T) model;
    }

    public <T> T getSettingsModel(Class<T> modelClass) {
        return getStateModel(modelClass);
    }

    public <T> T getModel(Class<T> modelClass) {
        return getStateModel(modelClass);
    }

    public <T> T get(KClass<T> modelClass) {
        return getStateModel(JvmClassMappingKt.getJavaClass(modelClass));
    }

    /**
     * A new layer of the given class for the asset.
     */
    public <T extends AbsLayerSettings> T createLayer(Class<T> layerClass, Object asset) {
        // getConstructors returns public constructors in no set order, so if two single-argument
        // constructors accept the asset, which one is used is not fixed.
        for (Constructor<?> constructor : layerClass.getConstructors()) {
            if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isInstance(asset)) {
                try {
                    return layerClass.cast(constructor.newInstance(asset));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Can't create " + layerClass, e);
                }
            }
        }
        // Also reached for a null asset, since isInstance(null) is false for every parameter type.
        throw new IllegalArgumentException(layerClass + " takes no " + asset);
    }
}
