/*
 * Builds three fixed SitesData records and one mutable list holding them; as a singleton, any
 * change to the list is seen by every caller.
 */
package com.dalvario.smartlock.utils.placeholder

import com.dalvario.smartlock.database.entity.SitesData

object PlaceHolderCommonObjects {
  val siteData = SitesData("321", "4108", mutableListOf(), true)
  val siteData1 = SitesData("432", "54", mutableListOf(), false)
  val siteData2 = SitesData("123", "144", mutableListOf(), false)
  val sitelist: MutableList<SitesData> = mutableListOf(siteData, siteData1, siteData2)
}
