package com.dortevio.rizz.viewmodels

// No-op callback used when the rating prompt closes
internal val rateUsDefaultOnClose: () -> Unit = {}
