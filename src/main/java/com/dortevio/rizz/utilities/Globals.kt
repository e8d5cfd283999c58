package com.dortevio.rizz.utilities

// Backend base URL, set by the JVM property rizz.api.endpoint (tests point it at the loopback stand-in).
var API_ENDPOINT: String = System.getProperty("rizz.api.endpoint", "http://localhost:8080/")
