/*
 * Lexer for doubleCalcParser: the token types come from doubleCalc.tokens, so they equal the
 * parser's. Only the tokens that the parser consumes are made.
 */
lexer grammar doubleCalcLexer;

options {
    tokenVocab = doubleCalc;
}

@header {
package com.cytatia.HoloCalc;
}

T__51 : '(' ;
T__52 : ')' ;
PLUS : '+' ;
MINUS : '-' ;
MUL : '*' ;
DIV : '/' ;
POW : '^' ;

LOG10 : 'log10' ;
LOG8 : 'log8' ;
LOG2 : 'log2' ;
LN : 'ln' ;
ASIN : 'asin' ;
ACOS : 'acos' ;
ATAN : 'atan' ;
SIN : 'sin' ;
COS : 'cos' ;
TAN : 'tan' ;
ASIND : 'asind' ;
ACOSD : 'acosd' ;
ATAND : 'atand' ;
SIND : 'sind' ;
COSD : 'cosd' ;
TAND : 'tand' ;
SQRT : 'sqrt' ;
CBRT : 'cbrt' ;
ABS : 'abs' ;
PI : 'pi' ;
EXP : 'e' ;

// Digits may hold ',' grouping, as results are shown: "1,234" is an INT, "1,234.5" a DOUBLE.
INT : DIGIT (DIGIT | ',')* ;
DOUBLE : DIGIT (DIGIT | ',')* '.' DIGIT* ;

fragment DIGIT : '0'..'9' ;
