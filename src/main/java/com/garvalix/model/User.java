package com.garvalix.model;

public class User {
}
