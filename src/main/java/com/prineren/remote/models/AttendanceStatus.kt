package com.prineren.remote.models

/**
 * Present or absent; the names are the texts the server sends and expects.
 */
enum class AttendanceStatus { P, A }
