package com.prineren.essms.common.views.photoitem

enum class ViewMode { Linear, Grid }
