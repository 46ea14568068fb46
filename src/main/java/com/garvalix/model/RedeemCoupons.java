package com.garvalix.model;

public class RedeemCoupons {
}
