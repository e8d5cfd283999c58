package com.dortevio.rizz.database.entity
