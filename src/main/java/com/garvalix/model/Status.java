package com.garvalix.model;

public class Status {
}
