package com.evneren.sure4d.module.home.model

import unnamed.HomeMenuType

/** One item of the home page's feature menu: its title, icon and kind. */
data class HomeMenuModel(val title: Int, val icon: Int, val type: HomeMenuType)
