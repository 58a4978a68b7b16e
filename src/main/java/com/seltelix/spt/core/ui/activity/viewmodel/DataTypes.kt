package com.seltelix.spt.core.ui.activity.viewmodel

import entity.PrimaryEntity
import entity.SecondaryEntity

// A history row.
typealias HistoryData = SecondaryEntity

// A favourite row.
typealias FavouriteData = PrimaryEntity

// A recognized text; null stands for a failure.
typealias ResultData = String
