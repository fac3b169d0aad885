package com.sdk.inplayer.model.assets

// Types that item and fee models name; no call of the app fills them yet.

class InPlayerAccessFee

class InPlayerAccessControlType

class InPlayerItemType

class ItemMetadata

class InPlayerAccessType

class InPlayerTrialPeriod

class InPlayerSetupFee
