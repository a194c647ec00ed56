// Stands for the Google Play services app, the host program that answers the location-settings
// check made through play-services-location's SettingsClient: Robolectric has no such app, so
// this shadow gives its answer, location settings satisfied (every location state usable).
package stubs;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SettingsClient.class)
public class ShadowSettingsClient {

    @Implementation
    protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationSettingsResponse response = new LocationSettingsResponse();
        response.setResult(new LocationSettingsResult(Status.RESULT_SUCCESS,
                new LocationSettingsStates(true, true, true, true, true, true)));
        return Tasks.forResult(response);
    }
}
