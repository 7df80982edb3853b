package com.prineren.remote

/** Base of the API services. */
abstract class BaseService
