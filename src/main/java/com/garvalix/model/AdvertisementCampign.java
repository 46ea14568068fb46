package com.garvalix.model;

public class AdvertisementCampign {
}
