package com.prineren.essms.binder.models

import com.google.gson.annotations.SerializedName

data class BinderApiModel(
    @SerializedName("BinderList") val binderList: List<BinderItem>?
)
