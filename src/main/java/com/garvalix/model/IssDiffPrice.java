package com.garvalix.model;

public class IssDiffPrice {
}
