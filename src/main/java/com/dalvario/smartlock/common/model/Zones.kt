package com.dalvario.smartlock.common.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * **Description:**
 * - A data class representing the zone information.
 *
 * @property zoneId          | The unique identifier of the zone.
 * @property zoneName        | The name of the zone.
 * @property locks           | The list of lock entities associated with this zone.
 *
 */
data class Zones(
    @SerializedName("zoneId")
    @Expose
    var zoneId: String,
    @SerializedName("zoneName")
    @Expose
    var zoneName: String,
    @SerializedName("locks")
    @Expose
    var locks: List<Locks>? = null
)
