/*
 * Callback contract through which implementers receive the AppliedFilters once filters are
 * applied.
 */
package com.prineren.essms.filters.common

import com.prineren.essms.filters.academicFilters.AppliedFilters

interface FiltersInterface {
    fun onFiltersApplied(appliedFilters: AppliedFilters)
}
