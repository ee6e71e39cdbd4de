/*
 * Bundles one store details object with its list of navigation button schemas.
 */
package com.garrarix.baselib.entity

data class DetailsInfoNavBtn (val detailsInfo: StoreDetailsBean,
                              val navBtn: ArrayList<StoreRawButtonsResp.SchemaBean>)
