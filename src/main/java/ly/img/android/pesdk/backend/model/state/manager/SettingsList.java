/*
 * Keeps one lazily made instance per settings model class for one product, and answers which
 * features that product has. getSettingsModel makes a missing model through its no-arg
 * constructor, caches it and links it back to this list. writeToParcel writes the product's
 * ordinal, the model count, and then each model's class name followed by its own data. CREATOR
 * reads that sequence in the same order, remaking each model through getSettingsModel and filling
 * it with readValues.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

import feature.Feature;
import feature.Product;

/**
 * The settings an editor starts with: one instance of each settings model, made on first use,
 * for one product. It travels to the editor as a Parcelable extra.
 */
public class SettingsList implements Parcelable {
    /**
     * For any product but VESDK, hasFeature(Feature.TRIM) is false, while a feature outside this
     * set is true for every product.
     */
    private static final EnumSet<Feature> VIDEO_FEATURES = EnumSet.of(Feature.COMPOSITION, Feature.AUDIO, Feature.TRIM);

    private final Product product;
    /**
     * Insertion order fixes the order in which models are written to a parcel, and so the order in
     * which they are remade when it is read back.
     */
    private final Map<Class<?>, ImglySettings> models = new LinkedHashMap<>();

    public SettingsList(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }

    /**
     * The video product has every feature; the photo product lacks the video ones.
     */
    public boolean hasFeature(Feature feature) {
        return product == Product.VESDK || !VIDEO_FEATURES.contains(feature);
    }

    /**
     * The model class needs a no-arg constructor reachable by reflection; if it can't be built,
     * the error becomes an IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public <T extends ImglySettings> T getSettingsModel(Class<T> modelClass) {
        ImglySettings model = models.get(modelClass);
        if (model == null) {
            try {
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Can't create " + modelClass, e);
            }
            models.put(modelClass, model);
            model.setSettingsList(this);
        }
        return (T) model;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(product.ordinal());
        dest.writeInt(models.size());
        for (ImglySettings model : models.values()) {
            dest.writeString(model.getClass().getName());
            model.writeToParcel(dest, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SettingsList> CREATOR = new Creator<SettingsList>() {
        @Override
        @SuppressWarnings("unchecked")
        public SettingsList createFromParcel(Parcel source) {
            SettingsList list = new SettingsList(Product.values()[source.readInt()]);
            for (int count = source.readInt(); count > 0; count--) {
                try {
                    // Each class name is followed by that model's data, so readValues must consume
                    // exactly what that model's writeToParcel wrote, or every later read is
                    // shifted.
                    Class<? extends ImglySettings> modelClass = (Class<? extends ImglySettings>) Class.forName(source.readString());
                    list.getSettingsModel(modelClass).readValues(source);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            return list;
        }

        @Override
        public SettingsList[] newArray(int size) {
            return new SettingsList[size];
        }
    };
}
