// Stand-in for the model class of the old com.kizitonwose.calendarview library (0.3.x, threetenbp
// based), which no registry serves. It holds only what this program uses: the day's date. The
// project's own com.prineren.essms.calendar.CalendarView creates it for each day cell.
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate

/**
 * The library's class also carries the day's owner month; this stub holds only the date.
 */
class CalendarDay(val date: LocalDate)
