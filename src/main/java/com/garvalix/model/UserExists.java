package com.garvalix.model;

public class UserExists {
}
