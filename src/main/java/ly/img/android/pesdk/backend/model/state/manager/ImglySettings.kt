package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import feature.Product
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import java.io.Serializable
import kotlin.reflect.KProperty

/**
 * Base of the settings models that a [SettingsList] holds. Every value lives in [values] under its
 * name, so a Parcel, a clone and the history carry the whole model.
 */
abstract class ImglySettings @JvmOverloads constructor(parcel: Parcel? = null) :
    Settings<ImglySettings>(), Parcelable, Cloneable, Serializable {

    @JvmField
    protected var values = LinkedHashMap<String, Any?>()

    @Transient
    private var settingsList: SettingsList? = null

    init {
        if (parcel != null) readValues(parcel)
    }

    /**
     * The product of the settings list this model belongs to, null before it joins one.
     */
    fun getProduct(): Product? = settingsList?.getProduct()

    /**
     * Called by the settings list the model joins; runs [filterUnsupportedStickers].
     */
    fun setSettingsList(settingsList: SettingsList) {
        this.settingsList = settingsList
        filterUnsupportedStickers()
    }

    /**
     * Drops what the list's product does not support. Runs when the model joins a settings list.
     */
    open fun filterUnsupportedStickers() {}

    /**
     * The value stored under [name], or [initial] while none is stored.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <V> value(name: String, initial: V): V = if (values.containsKey(name)) values[name] as V else initial

    /**
     * Stores a value and tells the listeners when it differs from the one before. A null where none
     * is stored is no change and is not stored, so the history sees no step.
     */
    protected fun setValue(name: String, value: Any?) {
        if (value == null && name !in values) return
        if (values.put(name, value) != value) dispatchChange()
    }

    @Suppress("UNCHECKED_CAST")
    fun readValues(parcel: Parcel) {
        values.putAll(parcel.readSerializable() as Map<String, Any?>)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(values)
    }

    override fun describeContents(): Int = 0

    /**
     * A copy with its own values (lists copied) and no listeners.
     */
    override fun clone(): Any {
        val copy = super.clone() as ImglySettings
        copy.values = LinkedHashMap(values.mapValues { (_, value) -> if (value is ArrayList<*>) value.clone() else value })
        copy.clearListeners()
        return copy
    }

    /**
     * The state the history saves: each value, lists as copies, models held in the values (such as
     * layers) with their own saved state.
     */
    fun saveState(): Map<String, Any?> = values.mapValues { snapshot(it.value) }

    /**
     * Puts back a state from [saveState]: values set since are dropped, lists are refilled in place.
     */
    fun restoreState(state: Map<String, Any?>) {
        values.keys.retainAll(state.keys)
        for ((name, saved) in state) values[name] = restore(values[name], saved)
        dispatchChange()
    }

    private data class SavedModel(val model: ImglySettings, val state: Map<String, Any?>)

    private fun snapshot(value: Any?): Any? = when (value) {
        is ImglySettings -> SavedModel(value, value.saveState())
        is List<*> -> value.map { snapshot(it) }
        else -> value
    }

    @Suppress("UNCHECKED_CAST")
    private fun restore(current: Any?, saved: Any?): Any? = when (saved) {
        is SavedModel -> saved.model.also { it.restoreState(saved.state) }
        is List<*> -> saved.map { restore(null, it) }.let { items ->
            if (current is MutableList<*>) (current as MutableList<Any?>).apply { clear(); addAll(items) } else items
        }
        else -> saved
    }

    /**
     * Property delegate for a value of a Kotlin settings model. The value's type, revert strategy,
     * parcel flag, change events and the optional hooks after them describe the value to tools;
     * every value is stored, parcelled, cloned and reverted the same way here.
     */
    class SettingsValue<T>(
        private val initial: T,
        val type: Class<*>,
        val revertStrategy: RevertStrategy,
        val saveInParcel: Boolean,
        val changeEvents: Array<String>,
        vararg hooks: Any?,
    ) {
        operator fun provideDelegate(thisRef: ImglySettings, property: KProperty<*>): SettingsValue<T> {
            thisRef.values.putIfAbsent(property.name, initial)
            return this
        }

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: ImglySettings, property: KProperty<*>): T = thisRef.values[property.name] as T
    }
}
