/*
 * Inflates each generated view binding listed below and checks that each one builds. It then binds
 * a SitesData to the site row and checks that the row shows the store's name. The inflate method
 * is found by reflection on each class, so the test calls every binding the same way.
 */
package com.dalvario.smartlock.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.dalvario.smartlock.R;
import com.dalvario.smartlock.database.entity.SitesData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    // every binding but ActivitySmartlockBinding, whose <fragment> needs the activity and its screens
    private static final Class<?>[] BINDINGS = {
        AboutDialogLayoutBinding.class, EnrolFirmwareDialogContentLayoutBinding.class,
        EnrolFirmwareDialogLayoutBinding.class, EnrolmentLayoutBinding.class, FirmwareLayoutBinding.class,
        FragmentCameraBinding.class, FragmentDashboardBinding.class, FragmentLockStatusBinding.class,
        FragmentNfcBinding.class, FragmentScannerBinding.class, FragmentSplashBinding.class,
        FragmentUpdateDeviceDetailsBinding.class, LayoutCustomActionbarBinding.class,
        LockStateBleUnlockBinding.class, LockStateConnectedBinding.class, LockStateDeviceNotFoundBinding.class,
        LockStateEnrollmentErrorBinding.class, LockStateLoadingBinding.class, LockStateLockedBinding.class,
        LockStateLowBatteryBinding.class, LockStateRemoteBridgeBinding.class, LockStateTimeoutBinding.class,
        LockStateUnauthorizedBinding.class, LockStateUnlatchedBinding.class, LockStateUnlockedBinding.class,
        MenuPopupBinding.class, RemoteBridgeDialogLayoutBinding.class, RemoteBridgeLayoutBinding.class,
        ZoneSelectedItemBinding.class, ZonesListItemBinding.class,
        DeviceListContainerBinding.class, FragmentDeviceListBinding.class, FragmentSitesBinding.class,
        ItemSitesLayoutBinding.class, SmartlockListItemBinding.class,
    };

    @Test
    public void everyLayoutHoldsTheViewsItsBindingBindsAndTheSiteRowShowsItsStore() throws Exception {
        // The inflater is themed with AppTheme, so layouts that use that theme's attributes can be
        // inflated outside an activity.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // a missing id, a view of another class or a wrong data-binding tag throws here
        for (Class<?> binding : BINDINGS) {
            // inflate(LayoutInflater) is static on each generated binding, so it is invoked with a
            // null receiver. The class's simple name is the assertion message, so a failure names
            // the layout that broke.
            assertNotNull(binding.getSimpleName(),
                    binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater));
        }

        // The site row is inflated again here, so the data is bound to a fresh binding rather than
        // to one from the loop.
        ItemSitesLayoutBinding row = ItemSitesLayoutBinding.inflate(inflater);
        // Only storeId "7" and storeName "Main Street" are set. The flag is false and the other
        // fields are null, which the row must still bind without failing.
        row.setSitesData(new SitesData("7", "Main Street", null, false, null, null, null));
        // Data binding applies changes later, on its own schedule. Running the pending bindings
        // now puts the store name into the TextView before the check below.
        row.executePendingBindings();
        // tvSiteName is expected to show the storeName of the bound SitesData.
        assertEquals("Main Street", row.tvSiteName.getText().toString());
    }
}
