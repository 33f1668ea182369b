package ly.img.android.pesdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import appcore.AppContext;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * The editor's start: takes the settings list from its intent ({@link #EXTRA_SETTINGS_LIST}) and
 * shows the main menu; a selected text design layer opens its options. The toolbar's accept control closes the current tool keeping its edit;
 * back closes it discarding the edit.
 */
public class EditorActivity extends FragmentActivity {
    public static final String EXTRA_SETTINGS_LIST = "SETTINGS_LIST";

    /**
     * Receives the result of an activity started by {@link #startForResult}.
     */
    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    private final SparseArray<ResultCallback> resultCallbacks = new SparseArray<>();
    private int nextRequestCode = 1;
    private StateHandler stateHandler;
    private UiStateMenu menuState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.init(getApplicationContext());
        setContentView(R.layout.imgly_editor_activity);
        SettingsList settingsList = getIntent().getParcelableExtra(EXTRA_SETTINGS_LIST);
        stateHandler = new StateHandler(this, settingsList);
        menuState = stateHandler.getStateModel(UiStateMenu.class);
        findViewById(R.id.imgly_accept).setOnClickListener(view -> menuState.closeToolPanel(false));
        menuState.showMenu(UiStateMenu.MAIN_TOOL_ID);
        LayerListSettings layers = stateHandler.getStateModel(LayerListSettings.class);
        layers.addListener(() -> findViewById(R.id.imgly_panel_container).post(() -> {
            if (layers.getSelected() instanceof TextDesignLayerSettings && UiStateMenu.MAIN_TOOL_ID.equals(menuState.getSelectedToolId())) {
                menuState.showMenu("imgly_tool_text_design_options");
            }
        }));
    }

    public StateHandler getStateHandler() {
        return stateHandler;
    }

    @Override
    public void onBackPressed() {
        if (menuState.getCurrentPanel() == null || UiStateMenu.MAIN_TOOL_ID.equals(menuState.getSelectedToolId())) {
            super.onBackPressed();
        } else {
            menuState.closeToolPanel(true);
        }
    }

    /**
     * Starts an activity for a result and hands that result to the callback.
     */
    public void startForResult(Intent intent, ResultCallback callback) {
        int requestCode = nextRequestCode++;
        startActivityForResult(intent, requestCode);
        resultCallbacks.put(requestCode, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ResultCallback callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            resultCallbacks.remove(requestCode);
            callback.onResult(resultCode, data);
        }
    }
}
