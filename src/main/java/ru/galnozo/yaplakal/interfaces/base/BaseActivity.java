/*
 * Base activity that, when created, reads a stored preference and applies either the dark or the
 * light app theme.
 */
package ru.galnozo.yaplakal.interfaces.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;

public class BaseActivity extends AppCompatActivity {

    /**
     * True when onCreate applied the light theme and false when it applied the dark one.
     */
    private boolean currentLightThreme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SharedPrefUtil.isDarkThreme(this)) {
            currentLightThreme = false;
            setTheme(R.style.AppThemeDark);
        } else {
            currentLightThreme = true;
            setTheme(R.style.AppThemeLight);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
