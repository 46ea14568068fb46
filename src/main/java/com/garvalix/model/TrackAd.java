package com.garvalix.model;

public class TrackAd {
}
