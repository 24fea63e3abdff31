// Stand-in for the app's ad service (com.vellafen.api.ad.core): what an ad being shown reports.
package com.vellafen.api.ad.core.data.model

enum class AdStatus {
    ERROR,
    SHOW_SUCCESS,
    CLICK,
    CLOSE
}
