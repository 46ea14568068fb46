package com.garvalix.model;

public class DifferentialPrice {
}
