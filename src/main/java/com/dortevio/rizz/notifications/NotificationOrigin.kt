package com.dortevio.rizz.notifications

// Sent as the NOTIFICATION_ORIGIN extra of a notification's intent; MainActivity reads it back.
enum class NotificationOrigin {
    ImmediatePaywall
}
