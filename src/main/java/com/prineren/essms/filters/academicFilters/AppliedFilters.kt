package com.prineren.essms.filters.academicFilters

/**
 * The filters a user applied on a filter screen (that screen is not part of this program).
 */
class AppliedFilters
