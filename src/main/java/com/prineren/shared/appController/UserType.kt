package com.prineren.shared.appController

/** The kind of signed-in user; its name is what the server receives. */
enum class UserType { Teaching, NonTeaching, Student, Parent }
